package com.galvobex.android.tudelib.network.entity;

import java.util.HashMap;

/**
 * The "locationMap" object of a 3D design edit: placements by node name. The app only passes it
 * on, so its entries are kept as fastjson reads them.
 */
public class Edit3DDiyLocationMapBean extends HashMap<String, Object> {
}
