package com.dratelin.di

import dagger.Module

@Module
abstract class MainModule
