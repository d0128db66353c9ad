/*
 * An empty class with no state, built with no arguments by HomeItemDefinition.
 */
package app.feature.menu.nodes

class HomeItem
