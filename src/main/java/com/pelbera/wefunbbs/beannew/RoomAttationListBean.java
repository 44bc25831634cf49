/*
 * The class body is empty: no fields or methods, only the implicit no-argument constructor.
 */
package com.pelbera.wefunbbs.beannew;

public class RoomAttationListBean {
}
