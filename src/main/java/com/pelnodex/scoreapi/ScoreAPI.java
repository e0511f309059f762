package com.pelnodex.scoreapi;

/**
 * Declares no members, so only the implicit public no-argument constructor exists.
 */
public class ScoreAPI {
}
