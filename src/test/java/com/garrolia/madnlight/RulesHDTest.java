package com.garrolia.madnlight;

import org.robolectric.annotation.Config;

/** The same rules on an extra-large screen, played by GameViewHD. */
@Config(qualifiers = "xlarge-land")
public class RulesHDTest extends RulesTest {
}
