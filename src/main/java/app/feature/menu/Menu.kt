/*
 * Empty classes for the menu feature. MenuComponent only keeps the dependency it is given.
 */
package app.feature.menu

import app.feature.menu.data.MenuDependency

class MenuComponent(val dependency: MenuDependency)

class MenuController

class MenuItem

class MenuNavigator

class MenuRepository
