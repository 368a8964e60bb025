package com.mivorio.dev288282.app286309;

/**
 * Outer class of FeedEntryBuilder (its (FeedParser, byte) constructor is the accessor of a private
 * inner class). Nothing else in the app uses it.
 */
final class FeedParser
{
}
