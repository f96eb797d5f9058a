/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.sina.sinavideo.sdk.utils;

class VDGravitySensorManager$1 {
}
