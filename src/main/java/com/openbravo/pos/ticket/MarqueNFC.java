package com.openbravo.pos.ticket;

/**
 * The brand record that error reports carry.
 */
public class MarqueNFC {
}
