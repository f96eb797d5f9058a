package com.sina.sinaraider.activity;

/**
 * A game's page (extras gameId, from): the game's raider aggregation, as RaiderMashUpDetailActivity
 * shows it.
 */
public class GameDetailActivity extends RaiderMashUpDetailActivity {
}
