/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything, so it behaves
 * exactly like it.
 */
package com.norveto.education.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
