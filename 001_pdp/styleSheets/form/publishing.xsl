<?xml version="1.0" encoding="UTF-8"?>
<!-- Generic form: one section per element (name, label, attributes, relations) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:rpp="https://pac.publishing.example" exclude-result-prefixes="rpp">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/rpp:publishing">
		<html>
			<head>
				<title><xsl:value-of select="rpp:title"/></title>
				<link rel="stylesheet" type="text/css" href="rpp.css"/>
			</head>
			<body>
				<xsl:apply-templates select="*"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="rpp:title">
		<h1><xsl:value-of select="."/></h1>
	</xsl:template>

	<xsl:template match="rpp:tablecontents">
		<ul>
			<xsl:for-each select="rpp:artifact">
				<li><a href="#{@idref}"><xsl:value-of select="@idref"/></a></li>
			</xsl:for-each>
		</ul>
	</xsl:template>

	<xsl:template match="rpp:line">
		<p><xsl:value-of select="."/></p>
	</xsl:template>

	<xsl:template match="*[@id]">
		<div>
			<h2 id="{@id}"><xsl:value-of select="concat(local-name(), ' ', @name)"/></h2>
			<p class="label"><xsl:value-of select="@label"/></p>
			<xsl:call-template name="content"/>
		</div>
	</xsl:template>

	<!-- The attributes, then the relations: a link to a referenced element, a nested table for a contained one -->
	<xsl:template name="content">
		<table>
			<xsl:for-each select="@*[namespace-uri() = '' and local-name() != 'id' and local-name() != 'name' and local-name() != 'label']">
				<tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
			</xsl:for-each>
			<xsl:for-each select="*">
				<tr>
					<th><xsl:value-of select="substring-after(local-name(), '_')"/></th>
					<td>
						<xsl:choose>
							<xsl:when test="@idref"><a href="#{@idref}"><xsl:value-of select="@idref"/></a></xsl:when>
							<xsl:otherwise><xsl:call-template name="content"/></xsl:otherwise>
						</xsl:choose>
					</td>
				</tr>
			</xsl:for-each>
		</table>
	</xsl:template>

</xsl:stylesheet>
