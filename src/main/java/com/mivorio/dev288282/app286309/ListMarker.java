package com.mivorio.dev288282.app286309;

//Marker interface.
public interface ListMarker
{
}
