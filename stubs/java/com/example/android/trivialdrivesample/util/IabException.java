// Stand-in for Google Play billing: a failed inventory query.
package com.example.android.trivialdrivesample.util;

public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
