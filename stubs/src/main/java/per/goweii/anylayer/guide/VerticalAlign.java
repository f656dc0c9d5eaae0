// Stand-in for AnyLayer (per.goweii.anylayer.guide.VerticalAlign): where a guide's content sits along
// its target.
package per.goweii.anylayer.guide;

public enum VerticalAlign {
    CENTER, ABOVE, ALIGN_BOTTOM
}
