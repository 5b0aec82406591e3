// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

/**
 * Thrown when the editor is asked for its text before its page has loaded.
 */
public class IllegalEditorStateException extends Exception {
}
