package com.telnotix.togglebutton.facebook.rebound;

/**
 * A spring whose changes are reported to a {@link SpringListener}. Nothing in the project moves a
 * spring yet, so it carries no state.
 */
public class Spring {
}
