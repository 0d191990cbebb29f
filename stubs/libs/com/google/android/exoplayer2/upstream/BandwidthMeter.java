// Stand-in for ExoPlayer 2.8's BandwidthMeter: a type AdaptiveTrackSelection.Factory takes.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
