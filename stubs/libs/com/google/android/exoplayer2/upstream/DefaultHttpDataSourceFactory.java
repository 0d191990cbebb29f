// Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory: opens no connection.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
