// Stand-in for ExoPlayer 2.8's DefaultExtractorsFactory: nothing is extracted.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
