/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.vanchun.vanchundealder.utils;

public class uploadFile {}
