/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.cyvario.dtslibrary.games;

public class GameCore {
}
