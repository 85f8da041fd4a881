// Stand-in for SVGAPlayer-Android's parsed animation: the stand-in parses nothing, so it has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
