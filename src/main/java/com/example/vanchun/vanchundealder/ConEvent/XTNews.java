/*
 * Declares a class with no fields or methods.
 */
package com.example.vanchun.vanchundealder.ConEvent;

public class XTNews {
}
