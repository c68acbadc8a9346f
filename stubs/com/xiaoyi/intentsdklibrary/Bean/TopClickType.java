// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: what the top bar shows (SHOW) or what its buttons ask for.
package com.xiaoyi.intentsdklibrary.Bean;

public enum TopClickType {
    SHOW, PAUSE, RESUME, EXIT
}
