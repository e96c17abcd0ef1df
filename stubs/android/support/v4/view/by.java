// Stand-in for the support-v4 ViewPager.OnPageChangeListener under its obfuscated name (android.support.v4.view.by).
package android.support.v4.view;

public interface by extends ViewPager.OnPageChangeListener {
}
