/*
 * Callbacks for template clicks, template deletion by id, and page changes.
 */
package app.ui

interface TemplateActionListener {
    fun onTemplateClick(templateId: Long, position: Int)
    fun onPageChanged(page: Int)
    fun onTemplateDelete(templateId: Long)
}
