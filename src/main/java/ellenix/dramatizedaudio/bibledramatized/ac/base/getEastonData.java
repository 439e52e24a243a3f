/*
 * Declares an empty package-private class with no members.
 */
package ellenix.dramatizedaudio.bibledramatized.ac.base;

class getEastonData {
}
