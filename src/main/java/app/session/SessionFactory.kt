package app.session

import hf.l_2

import xe.g_2

interface SessionFactory
{
	// Opens a g_2.a_2 session for the given l_2 type.
	fun open(type: l_2): g_2.a_2
}
