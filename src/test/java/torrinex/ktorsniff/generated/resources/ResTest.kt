/*
 * Checks the resource bundle: exactly four drawables are listed, in order, each as a
 * DrawableResource with one item under composeResources. The bytes read for each one must match
 * what its URI serves. Each must also parse as a vector with a single path and its own solid fill
 * colour.
 */
package torrinex.ktorsniff.generated.resources

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.res.loadXmlImageVector
import androidx.compose.ui.unit.Density
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.xml.sax.InputSource

class ResTest {

    @Test
    fun theFourDrawablesAreBundledAsSolidVectors() = runBlocking {
        val drawables = Res.allDrawableResources
        // The keys are compared as a list, so the map's order is checked as well.
        assertEquals(listOf("arrow_back", "arrow_drop_down", "arrow_right", "delete"), drawables.keys.toList())
        assertEquals(
            listOf(Res.drawable.arrow_back, Res.drawable.arrow_drop_down, Res.drawable.arrow_right, Res.drawable.delete),
            drawables.values.toList()
        )

        val colours = drawables.map { (name, resource) ->
            val path = "drawable/$name.xml"
            val file = "composeResources/torrinex.ktorsniff.generated.resources/$path"
            assertEquals(DrawableResource("drawable:$name", setOf(ResourceItem(setOf(), file, -1, -1))), resource)
            val bytes = Res.readBytes(path)
            // readBytes and getUri must point at the same file.
            assertArrayEquals(bytes, URI(Res.getUri(path)).toURL().readBytes())
            // Compose reads an .xml drawable as an Android vector: each is one solid shape.
            val shape = loadXmlImageVector(InputSource(bytes.inputStream()), Density(1f)).root.single() as VectorPath
            (shape.fill as SolidColor).value
        }
        // Four distinct fills mean no two icons share a colour.
        assertEquals(4, colours.toSet().size)
    }
}
