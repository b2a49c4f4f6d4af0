/*
 * Declares an empty class with no members or behavior.
 */
package com.evdalin.ecuntao;

public class WBShareActivity {
}
