package com.pelbera.wefunbbs.beannew;

public class UnReadCount {
}
