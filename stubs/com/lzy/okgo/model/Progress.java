// Stand-in for the OkGo progress record (not served by a registry): bytes done, bytes in all (-1 when unknown) and their ratio.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
