package com.briribex;

public final class R {
}
