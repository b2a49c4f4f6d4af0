/*
 * Callback with a single no-argument method to run on a click.
 */
package com.widget.recycle.banner;

public interface EventClick {

    void eventClick();

}
