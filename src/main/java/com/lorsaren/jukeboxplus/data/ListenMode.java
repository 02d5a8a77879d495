/*
 * Two listening modes, with SALON as the default and the fallback when loading.
 */
package com.lorsaren.jukeboxplus.data;

public enum ListenMode {
    CASQUE,
    SALON
}
