package com.obvibex.ographer.ui;

import javax.accessibility.AccessibilityProvider;

/**
 * Accessibility provider that does nothing when activated.
 */
public class NoOpAccessibilityProvider extends AccessibilityProvider {

    @Override
    public String getName() {
        return "NoOpAccessibilityProvider";
    }

    /**
     * Empty body: activating this provider starts no accessibility support.
     */
    @Override
    public void activate() {
        //Do Nothing
    }
}
