package app.ui.binding

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun bindingInflatesItsLayoutAndFindsItsViews() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = AboutBinding.inflate(inflater)
        assertNotNull(binding.fragmentContainer)
        assertSame(binding.root, binding.fragmentContainer.parent)
    }
}
