// Stand-in for AnyLayer (per.goweii.anylayer.guide.HorizontalAlign): where a guide's content sits
// across its target.
package per.goweii.anylayer.guide;

public enum HorizontalAlign {
    CENTER, ALIGN_LEFT
}
