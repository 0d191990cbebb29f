// Stand-in for ExoPlayer 2.8's ExtractorsFactory: a type ExtractorMediaSource takes.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
