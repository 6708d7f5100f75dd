// Stand-in for afinal's BitmapDisplayConfig: only a parameter type of Displayer here; it carries nothing.
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}
