// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: EventBus event posted after a swipe, carrying its path in screen coordinates.
package com.xiaoyi.intentsdklibrary;

import android.graphics.Path;

public class PathViewBean {
    private Path path;

    public PathViewBean(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
