/*
 * Holds four drawable resources, each built by its init function on first read and cached for all
 * later reads.
 */
package torrinex.ktorsniff.generated.resources

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object CommonMainDrawable0 {
  /**
   * The lazy delegate runs init_arrow_back at most once.
   */
  public val arrow_back: org.jetbrains.compose.resources.DrawableResource by 
      lazy { init_arrow_back() }

  public val arrow_drop_down: org.jetbrains.compose.resources.DrawableResource by 
      lazy { init_arrow_drop_down() }

  public val arrow_right: org.jetbrains.compose.resources.DrawableResource by 
      lazy { init_arrow_right() }

  public val delete: org.jetbrains.compose.resources.DrawableResource by 
      lazy { init_delete() }
}
