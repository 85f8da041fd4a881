// Stand-in for UniversalDrawable's factory (me.yintaibing:universaldrawable, served by no registry).
package me.yintaibing.universaldrawable;

public class UniversalDrawableFactory {

    public static UniversalDrawable createStateless() {
        return new UniversalDrawable();
    }
}
