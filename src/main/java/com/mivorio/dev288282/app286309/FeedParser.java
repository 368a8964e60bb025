package com.mivorio.dev288282.app286309;

/**
 * Outer class of FeedEntryBuilder.
 */
final class FeedParser
{
}
