/*
 * Declares a main method and a private helper, both with empty bodies.
 */
package com.wc310.gl.base.test;

public class Test {

    public static void main(String[] args) {

    }

    private static void testToJson(){
    }
}
