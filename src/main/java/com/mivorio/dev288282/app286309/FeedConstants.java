/*
 * Declares an empty final class with no members.
 */
package com.mivorio.dev288282.app286309;

public final class FeedConstants
{
}
