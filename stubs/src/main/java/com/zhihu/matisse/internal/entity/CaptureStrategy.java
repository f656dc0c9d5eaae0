// Stand-in for Matisse 0.5.x (com.zhihu.matisse.internal.entity.CaptureStrategy): where a camera shot is
// stored (public pictures dir or app dir) and the FileProvider authority that shares it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
