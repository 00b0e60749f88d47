/*
 * Describes and exposes each drawable resource. An init function builds a DrawableResource from an
 * id and one file path, CommonMainDrawable0 caches that result, a Res.drawable extension property
 * returns the cached value, and the collector copies every value into a name-keyed map. Adding a
 * drawable means keeping all four of these pieces in step.
 */
package torrinex.ktorsniff.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Keys are the bare names, without the drawable: prefix that the resource ids carry. map.put
  // replaces any earlier entry with the same key, so a repeated name keeps only the last resource.
  map.put("arrow_back", CommonMainDrawable0.arrow_back)
  map.put("arrow_drop_down", CommonMainDrawable0.arrow_drop_down)
  map.put("arrow_right", CommonMainDrawable0.arrow_right)
  map.put("delete", CommonMainDrawable0.delete)
}

/**
 * This getter has no backing field, so every read returns the one cached instance.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
public val Res.drawable.arrow_back: DrawableResource
  get() = CommonMainDrawable0.arrow_back

/**
 * Builds exactly one ResourceItem with an empty qualifier set, which points at a single XML file
 * under the composeResources directory.
 */
@OptIn(InternalResourceApi::class)
internal fun init_arrow_back(): DrawableResource = DrawableResource(
  "drawable:arrow_back",
    setOf(
      ResourceItem(setOf(),
    "composeResources/torrinex.ktorsniff.generated.resources/drawable/arrow_back.xml", -1, -1),
    )
)

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
public val Res.drawable.arrow_drop_down: DrawableResource
  get() = CommonMainDrawable0.arrow_drop_down

@OptIn(InternalResourceApi::class)
internal fun init_arrow_drop_down(): DrawableResource = DrawableResource(
  "drawable:arrow_drop_down",
    setOf(
      ResourceItem(setOf(),
    "composeResources/torrinex.ktorsniff.generated.resources/drawable/arrow_drop_down.xml", -1, -1),
    )
)

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
public val Res.drawable.arrow_right: DrawableResource
  get() = CommonMainDrawable0.arrow_right

@OptIn(InternalResourceApi::class)
internal fun init_arrow_right(): DrawableResource = DrawableResource(
  "drawable:arrow_right",
    setOf(
      ResourceItem(setOf(),
    "composeResources/torrinex.ktorsniff.generated.resources/drawable/arrow_right.xml", -1, -1),
    )
)

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
public val Res.drawable.delete: DrawableResource
  get() = CommonMainDrawable0.delete

@OptIn(InternalResourceApi::class)
internal fun init_delete(): DrawableResource = DrawableResource(
  "drawable:delete",
    setOf(
      ResourceItem(setOf(),
    "composeResources/torrinex.ktorsniff.generated.resources/drawable/delete.xml", -1, -1),
    )
)
