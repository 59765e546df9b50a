// Stand-in for the GuideView showcase library: DismissType; not the real library.
package smartdevelop.ir.eram.showcaseviewlib.config;

/** Which touch dismisses a guide. Only the kind the app uses: a touch anywhere. */
public enum DismissType {
    anywhere
}
