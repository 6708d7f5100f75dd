// Stand-in for afinal's bitmap Downloader: fetches a picture's bytes for FinalBitmap (null when it can't).
package net.tsz.afinal.bitmap.download;

public interface Downloader {
    byte[] download(String urlString);
}
