/*
 * Inflates view-binding classes under Robolectric. The first test checks AboutBinding's container
 * directly. The second finds every *Binding.class on the classpath root beside AboutBinding and
 * calls its static inflate reflectively in an AppCompatActivity themed AppTheme. It collects each
 * failure's root cause, so a single run reports every broken layout.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import android.widget.FrameLayout
import com.priravik.base.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun bindingInflatesItsLayoutAndFindsItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val binding = AboutBinding.inflate(inflater)
        assertNotNull(binding.fragmentContainer)
        // The container must be a direct child of the binding's root view.
        assertSame(binding.root, binding.fragmentContainer.parent)
    }

    /** Every view-binding class of the app (a `*Binding` with a static `inflate`) inflates in an activity of the app's theme. */
    @Test
    fun everyBindingInflatesInTheAppTheme() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before create(), so the activity's layouts inflate with it.
        controller.get().setTheme(R.style.AppTheme)
        // the app's own fragments (start screens of the navigation hosts, a layout's <fragment>) need their Hilt activity:
        // a plain one with a view stands in
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // androidx fragments are built as usual; any other name gets a plain Fragment with a
            // framework layout.
            override fun instantiate(loader: ClassLoader, name: String) =
                if (name.startsWith("androidx.")) super.instantiate(loader, name) else Fragment(android.R.layout.simple_list_item_1)
        }
        val context = controller.create().get()
        val inflater = context.layoutInflater
        // From app/ui/binding/AboutBinding.class, four parentFile steps climb through binding, ui
        // and app to the classpath root.
        val classes = File(javaClass.classLoader!!.getResource("app/ui/binding/AboutBinding.class")!!.toURI())
            .parentFile.parentFile.parentFile.parentFile
        val failures = mutableListOf<String>()
        var count = 0
        classes.walk().filter { it.name.endsWith("Binding.class") }.sorted().forEach { file ->
            val name = file.relativeTo(classes).path.removeSuffix(".class").replace('/', '.')
            // Takes the overload with the fewest parameters; a class whose first such parameter is
            // not LayoutInflater is skipped and not counted.
            val inflate = Class.forName(name).methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
                .minByOrNull { it.parameterCount }
                ?.takeIf { it.parameterTypes[0] == LayoutInflater::class.java } ?: return@forEach
            count++
            val args = listOf(inflater, FrameLayout(context), false).take(inflate.parameterCount).toTypedArray()
            try {
                assertNotNull(inflate.invoke(null, *args))
            } catch (e: Throwable) {
                // Reflection wraps the layout's error, so the target exception is unwrapped, then
                // followed to its deepest cause; the !== check stops at a cause that refers to
                // itself.
                var cause: Throwable = if (e is InvocationTargetException) e.targetException else e
                while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
                failures += "$name: $cause"
            }
        }
        // The message gives the total and names each failed binding with its cause.
        assertEquals("$count bindings, ${failures.size} failed:\n" + failures.joinToString("\n"), 0, failures.size)
    }
}
