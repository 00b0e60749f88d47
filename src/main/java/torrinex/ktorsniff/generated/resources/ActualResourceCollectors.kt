package torrinex.ktorsniff.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * This extension property provides access to a map of the project's drawable resources.
 *
 * This map can be used to retrieve specific drawable resources by their associated string keys.
 * The map will contain entries for resources that are available in the current project context, with a key.   */
@OptIn(InternalResourceApi::class)
public val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  // LinkedHashMap keeps insertion order, so iteration follows the collector's order: arrow_back,
  // arrow_drop_down, arrow_right, delete. The lazy block runs once, and every later read returns
  // this same map.
  val map = LinkedHashMap<String, DrawableResource>()
  // The collector fills the map in place by reading each resource property, which also builds
  // those resources on first use. A repeated key would replace the earlier entry.
  _collectCommonMainDrawable0Resources(map)
  map
}

/**
 * This extension property provides access to a map of the project's string resources.
 *
 * This map can be used to retrieve specific string resources by their associated string keys.
 * The map will contain entries for resources that are available in the current project context, with a key.   */
public val Res.allStringResources: Map<String, StringResource> by lazy {
  // No collector is called here, so this map is always empty and any key lookup returns null.
  val map = LinkedHashMap<String, StringResource>()
  map
}

/**
 * This extension property provides access to a map of the project's string array resources.
 *
 * This map can be used to retrieve specific string array resources by their associated string keys.
 * The map will contain entries for resources that are available in the current project context, with a key.   */
public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  // Always empty, since nothing fills it.
  val map = LinkedHashMap<String, StringArrayResource>()
  map
}

/**
 * This extension property provides access to a map of the project's plural string resources.
 *
 * This map can be used to retrieve specific plural string resources by their associated string keys.
 * The map will contain entries for resources that are available in the current project context, with a key.   */
public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  // Always empty, since nothing fills it.
  val map = LinkedHashMap<String, PluralStringResource>()
  map
}

/**
 * This extension property provides access to a map of the project's font resources.
 *
 * This map can be used to retrieve specific font resources by their associated string keys.
 * The map will contain entries for resources that are available in the current project context, with a key.   */
public val Res.allFontResources: Map<String, FontResource> by lazy {
  // Always empty, since nothing fills it.
  val map = LinkedHashMap<String, FontResource>()
  map
}
