package se.emilsjolander.flipview;

/**
 * Stand-in for FlipView's OverFlipMode: how a FlipView answers a flip past its first or last page.
 * GLOW leaves the page still; RUBBER_BAND lets it follow the finger a little and spring back.
 */
public enum OverFlipMode {
	GLOW, RUBBER_BAND
}
