/*
 * Fixed set of classes, where NONE marks a classless player.
 */
package com.example.sololeveling999;

public enum PlayerClass {
    NONE,
    WARRIOR,
    ARCHER,
    MAGE
}
